/*
 * Plain mutable pair of two strings, pname and name, with a getter and a setter for each and no
 * validation.
 */
package com.calbedor.plugin.setting.bean;

/**
 * 已安装应用信息
 */
public class PInfoEntity {

    private String pname;
    private String name;

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
