/*
 * Mutable test bean whose values simply round-trip through its setters; age has a getter, but
 * nothing here assigns it, so it reads 0.
 */
package com.calbedor.plugin.setting.plugintest.java;

/**
 * 热修复测试类：未打补丁时只保存设置的值
 */
public class FixClassModule {

    private int index;
    private String name;
    private Item item;
    private int age;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public int getAge() {
        return age;
    }

    /**
     * Nested value with public fields that are read and written directly; the empty constructor is
     * its only one.
     */
    public static class Item {
        public String content;
        public int index;

        public Item() {
        }
    }
}
