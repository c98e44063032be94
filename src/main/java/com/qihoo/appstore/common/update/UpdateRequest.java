package com.qihoo.appstore.common.update;

import java.util.ArrayList;
import java.util.List;

/**
 * One update query: the package name, its id in the engine, and what the query found.
 */
public class UpdateRequest {
    public String name;
    public int id;
    public UpdateCallback callback;
    public List<Object> updateInfos = new ArrayList<Object>();
}
