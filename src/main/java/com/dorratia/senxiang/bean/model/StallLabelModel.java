package com.dorratia.senxiang.bean.model;

/**
 * A floor label: its id keys the stalls of that floor.
 */
public class StallLabelModel {

    private int id;
    private String name;

    public StallLabelModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
