package com.synefen.bbdpro.bbd_lin.tesk.adapter;

import com.synefen.bbdpro.bbd_lin.tesk.bean.TaskMemberModel;

import java.util.Comparator;

/** Orders cities by sort letter, then by pinyin; a city without a letter goes last. */
public class PinyinCity implements Comparator<TaskMemberModel> {

    @Override
    public int compare(TaskMemberModel a, TaskMemberModel b) {
        String la = a.getSortLetters(), lb = b.getSortLetters();
        if (la == null || lb == null) {
            return la == null ? (lb == null ? 0 : 1) : -1;
        }
        int c = la.compareTo(lb);
        if (c != 0) {
            return c;
        }
        String pa = a.getPinYin() == null ? "" : a.getPinYin();
        String pb = b.getPinYin() == null ? "" : b.getPinYin();
        return pa.compareTo(pb);
    }
}
