package com.dalveno.generic.presenter;

public class ResultPayload {
    private final Object data;
    private final Integer id;

    public ResultPayload(Object data, Integer id) {
        this.data = data;
        this.id = id;
    }

    public Object getData() {
        return data;
    }

    public Integer getId() {
        return id;
    }
}
