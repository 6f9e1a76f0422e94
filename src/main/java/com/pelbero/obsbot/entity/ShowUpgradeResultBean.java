/*
 * Pairs a module name with an int result, filled by obtain or the setters, in a Serializable
 * object whose toString quotes the name and prints the number.
 */
package com.pelbero.obsbot.entity;

import java.io.Serializable;

public class ShowUpgradeResultBean implements Serializable {

    private static final long serialVersionUID = -6792960866153995235L;
    private String moduleName;
    private int updateResult;

    /**
     * Creates the instance and sets both fields in one call. The name is not checked, so a null
     * name prints as moduleName='null' in toString.
     */
    public static ShowUpgradeResultBean obtain(String name, int result){
        ShowUpgradeResultBean showUpgradeResultBean = new ShowUpgradeResultBean();

        showUpgradeResultBean.setModuleName(name);
        showUpgradeResultBean.setUpdateResult(result);
        return showUpgradeResultBean;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getUpdateResult() {
        return updateResult;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setUpdateResult(int updateResult) {
        this.updateResult = updateResult;
    }

    @Override
    public String toString() {
        return "ShowUpgradeResultBean{" +
                "moduleName='" + moduleName + '\'' +
                ", updateResult=" + updateResult +
                '}';
    }
}
