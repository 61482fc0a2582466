package cn.gamegod.littlegame;

/**
 * Stand-in for the mini-game helper library: LaunchActivity only creates one.
 */
public class LittleGameHelper {
}
