/*
 * Plain holder for game-level values; init() fills sdk_version.
 */
package com.example.universalsdk.Common;

public class GameStatus {
    public String sdk_version;
    public String package_id;
    public String app_id;
}
