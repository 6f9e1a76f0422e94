/*
 * Generic event that pairs a type string with a public list of T items.
 */
package com.pelbero.obsbot.edit.event;

import java.util.List;

/**
 * description:导入事件
 */
public class ImportEvent<T> {
    public String type;
    public List<T> list;

    public ImportEvent(String type, List<T> list) {
        this.type = type;
        this.list = list;
    }
}
