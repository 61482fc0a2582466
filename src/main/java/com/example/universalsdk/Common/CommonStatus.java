/*
 * Process-wide singleton holding the SDK's shared state: screen and page resources, logged-in user
 * data, game info and one worker executor. Callers reach all of it through getInstance().
 */
package com.example.universalsdk.Common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK的全局状态。所有网络请求都在singleThreadExecutor这一个工作线程上执行
 */
public class CommonStatus {
    private static CommonStatus instance = null;
    /**
     * One thread runs queued tasks one at a time in submission order, so a slow request delays
     * every task queued after it.
     */
    public ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    private SDKResources sdkResources = new SDKResources();
    private UserStatus userStatus = new UserStatus();
    private GameStatus gameStatus = new GameStatus();

    private CommonStatus() {
    }

    public static CommonStatus getInstance() {
        if (instance == null) {
            instance = new CommonStatus();
        }
        return instance;
    }

    public SDKResources getSdkResources() {
        return sdkResources;
    }

    public UserStatus getUserStatus() {
        return userStatus;
    }

    public GameStatus getGameStatus() {
        return gameStatus;
    }
}
