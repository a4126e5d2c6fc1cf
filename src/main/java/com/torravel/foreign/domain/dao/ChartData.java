/*
 * Plain entity that ChartDataDao reads and writes. Every field is a wrapper type, so a NULL column
 * comes back as null rather than 0.
 */
package com.torravel.foreign.domain.dao;

/**
 * Chart data kept for a user (table ChartData): one serialized series per chart type.
 */
public class ChartData {

    /**
     * Null until the row is inserted; ChartDataDao.updateKeyAfterInsert then sets it to the new
     * row id.
     */
    private Long id;
    private Long userId;
    private Integer type;
    private String data;
    private Long updatedAt;

    public ChartData() {
    }

    public ChartData(Long id) {
        this.id = id;
    }

    /**
     * The arguments follow column order 0 to 4, the order readEntity uses when it builds an entity
     * from a cursor.
     */
    public ChartData(Long id, Long userId, Integer type, String data, Long updatedAt) {
        this.id = id;
        this.userId = userId;
        this.type = type;
        this.data = data;
        this.updatedAt = updatedAt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
