/*
 * Three genders, each with a text label; getInitial returns its first character, for example 'u'
 * for unknown.
 */
package com.ixvilor.ultimatesquares;

public enum Gender {
    unknown("unknown"),
    male("male"),
    female("female");

    String label;

    Gender(String aLabel){
        label = aLabel;
    }

    public String getLabel() {
        return label;
    }

    public char getInitial() {
        return label.charAt(0);
    }
}
