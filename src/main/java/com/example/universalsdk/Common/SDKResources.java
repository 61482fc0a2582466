/*
 * Holds UI-wide values derived from the game's Activity, the configuration fetched at init, and
 * the views the SDK adds to the game screen. setUniversalContext must run before any size or
 * text-size getter is read, because until then the sizes are 0 and density is 1. The page field is
 * the handoff that tells UniversalActivity which fragment to open.
 */
package com.example.universalsdk.Common;

import android.content.Context;
import android.util.DisplayMetrics;

import com.example.universalsdk.Float.FloatWindowLayout;
import com.example.universalsdk.Float.View.FloatImage;
import com.example.universalsdk.Juhe.Mapper.JuHeAgeAppropriateMapper;
import com.example.universalsdk.Juhe.View.JuHeAgeTips;
import com.example.universalsdk.init.Mapper.InitMapper;

public class SDKResources {
    /**
     * UniversalActivity打开的页面
     */
    public enum EnumPage {LoginPage, SubAccountPage, PayPage, VerifyIdPage, UpdatePage}

    private Context universalContext;
    private int universalWidth, universalHeight, universalFloat;
    private float density = 1;
    private InitMapper initMapper = new InitMapper();
    private JuHeAgeAppropriateMapper ageAppropriateMapper = new JuHeAgeAppropriateMapper();
    private FloatWindowLayout floatView;
    private JuHeAgeTips tips;
    private EnumPage page = EnumPage.LoginPage;

    /**
     * 保存游戏的Activity，并按屏幕短边计算SDK面板大小：高为短边的0.9，宽为高的1.2倍（不超过屏幕宽）
     */
    public void setUniversalContext(Context context) {
        this.universalContext = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        // Example: a 1920x1080 screen gives 1080*0.9 = 972 px for the height. The width is
        // min(1166, 1920) = 1166 in landscape, and in portrait (1080x1920) it is capped to 1080.
        universalFloat = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.9);
        universalHeight = universalFloat;
        universalWidth = Math.min((int) (universalFloat * 1.2), dm.widthPixels);
    }

    public Context getUniversalContext() {
        return universalContext;
    }

    public int getUniversalWidth() {
        return universalWidth;
    }

    public int getUniversalHeight() {
        return universalHeight;
    }

    public int getUniversalFloat() {
        return universalFloat;
    }

    /**
     * 以360dp高的面板为基准缩放字号
     */
    public float getTextSize(int size) {
        // size*universalHeight is integer math and is then divided as a float. With size 14,
        // height 972 px and density 3, 13608/1080 = 12.6 dp. A panel exactly 360 dp tall leaves
        // the size unchanged.
        return size * universalHeight / (360 * density);
    }

    public InitMapper getInitMapper() {
        return initMapper;
    }

    public void setInitMapper(InitMapper initMapper) {
        this.initMapper = initMapper;
    }

    public JuHeAgeAppropriateMapper getAgeAppropriateMapper() {
        return ageAppropriateMapper;
    }

    public void setAgeAppropriateMapper(JuHeAgeAppropriateMapper ageAppropriateMapper) {
        this.ageAppropriateMapper = ageAppropriateMapper;
    }

    public FloatWindowLayout getFloatView() {
        return floatView;
    }

    public void setFloatView(FloatWindowLayout floatView) {
        this.floatView = floatView;
    }

    public FloatImage getFloatImage() {
        // Returns null when no float window has been stored yet, instead of failing.
        return floatView == null ? null : floatView.getFloatImage();
    }

    public JuHeAgeTips getTips() {
        return tips;
    }

    public void setTips(JuHeAgeTips tips) {
        this.tips = tips;
    }

    public EnumPage getPage() {
        return page;
    }

    public void setPage(EnumPage page) {
        this.page = page;
    }
}
