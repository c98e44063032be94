/*
 * Holds the label, secondary text, enabled flag and checked state of one menu row. BasePopupWindow
 * reads the name fields and the enable flag when it builds rows. Every setter except setId returns
 * this, so options can be chained after the constructor. Defaults are an empty type string,
 * enabled and unchecked.
 */
package com.huawei.hwmcommonui.ui.popup.popupwindows;

public class PopWindowItem {
    /**
     * Package-private and set by no constructor, so it stays 0 until setId is called.
     */
    int id;

    private int itemImageRes;

    private int itemLayoutRes;

    // 类型
    private String popWindowItemType = "";

    private String itemName;

    private String itemContextName;

    private boolean isEnable = true;

    // 展示打钩样式的字段
    private boolean isChecked = false;

    /**
     * isChecked affects the label only when both itemCheckedName and itemUnCheckedName are
     * non-empty. BasePopupWindow then shows one of them in place of itemName.
     */
    private String itemCheckedName;

    private String itemUnCheckedName;

    public PopWindowItem(String name) {
        this.itemName = name;
    }

    public String getItemName() {
        return itemName;
    }

    public PopWindowItem setItemName(String name) {
        this.itemName = name;
        return this;
    }

    public PopWindowItem setItemImageRes(int res) {
        this.itemImageRes = res;
        return this;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getItemImageRes() {
        return itemImageRes;
    }

    public int getItemLayoutRes() {
        return itemLayoutRes;
    }

    /**
     * 实现view 的替换 需要在PopWindowItem 指定
     *
     * @param itemLayoutRes itemLayoutRes
     * @return PopWindowItem
     */
    public PopWindowItem setItemLayoutRes(int itemLayoutRes) {
        this.itemLayoutRes = itemLayoutRes;
        return this;
    }

    public String getPopWindowItemType() {
        return popWindowItemType;
    }

    public PopWindowItem setPopWindowItemType(String popWindowItemType) {
        this.popWindowItemType = popWindowItemType;
        return this;
    }

    public String getItemContextName() {
        return itemContextName;
    }

    public PopWindowItem setItemContextName(String itemContextName) {
        this.itemContextName = itemContextName;
        return this;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public PopWindowItem setEnable(boolean enable) {
        isEnable = enable;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public PopWindowItem setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    public String getItemCheckedName() {
        return itemCheckedName;
    }

    public PopWindowItem setItemCheckedName(String itemCheckedName) {
        this.itemCheckedName = itemCheckedName;
        return this;
    }

    public String getItemUnCheckedName() {
        return itemUnCheckedName;
    }

    public PopWindowItem setItemUnCheckedName(String itemUnCheckedName) {
        this.itemUnCheckedName = itemUnCheckedName;
        return this;
    }
}
