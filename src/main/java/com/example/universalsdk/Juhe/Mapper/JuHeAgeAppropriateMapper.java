/*
 * Holds the age-tips reply; defaults remain unless a successful reply overwrites them.
 */
package com.example.universalsdk.Juhe.Mapper;

public class JuHeAgeAppropriateMapper {

    public boolean success = false;
    public String message = "";
    public String icon = "";
    public Double pos_x = 1.0, pos_y = 1.0;
    public String content_url = "";
}
