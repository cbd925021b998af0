package com.tallalia.xiaoshishengqian.entities;

/**
 * EventBus事件：type区分事件，data为附带数据
 */
public class EventBusBean {
    private String type;
    private Object data;

    public EventBusBean(String type) {
        this.type = type;
    }

    public EventBusBean(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
