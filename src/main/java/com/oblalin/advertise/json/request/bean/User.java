/*
 * The user part of an ad request, holding installed package names through a chainable setter.
 */
package com.oblalin.advertise.json.request.bean;

/**
 * 用户信息
 */
public class User {

    private String[] installed;

    public User setInstalled(String[] installed) {
        this.installed = installed;
        return this;
    }
}
