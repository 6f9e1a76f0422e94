/*
 * Holds a record of a Long id and three strings, routerAccount, routerPassword and
 * routerMacAddress, with a full-argument constructor, an empty constructor and plain accessors. It
 * is Serializable and has no toString override, so printing it shows only the class name and hash.
 */
package com.pelbero.obsbot.entity;

import java.io.Serializable;

public class RouterBeanDb implements Serializable {

    private static final long serialVersionUID = -5451633408353383151L;
    private  Long id;
    private String routerAccount;
    private String routerPassword;
    private String routerMacAddress;

    /**
     * Assigns all four values as given. Because id is a boxed Long, null is accepted.
     */
    public RouterBeanDb(Long id, String routerAccount, String routerPassword, String routerMacAddress) {
        this.id = id;
        this.routerAccount = routerAccount;
        this.routerPassword = routerPassword;
        this.routerMacAddress = routerMacAddress;
    }

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public RouterBeanDb(){

    }

    public Long getId() {
        return id;
    }


    public String getRouterAccount() {
        return routerAccount;
    }

    public String getRouterMacAddress() {
        return routerMacAddress;
    }

    public String getRouterPassword() {
        return routerPassword;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public void setRouterAccount(String routerAccount) {
        this.routerAccount = routerAccount;
    }

    public void setRouterMacAddress(String routerMacAddress) {
        this.routerMacAddress = routerMacAddress;
    }

    public void setRouterPassword(String routerPassword) {
        this.routerPassword = routerPassword;
    }

}
