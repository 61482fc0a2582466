/*
 * Common response fields read by every flow. Callers compare status with 1 and show return_msg as
 * the failure text.
 */
package com.example.universalsdk.Mapper;

/**
 * 服务器返回的公共字段，status为1表示成功
 */
public class BaseMapper {
    private int status;
    private String return_msg;

    public int getStatus() {
        return status;
    }

    public String getReturn_msg() {
        return return_msg;
    }
}
