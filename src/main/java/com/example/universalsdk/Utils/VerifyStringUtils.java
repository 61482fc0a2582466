/*
 * Checks user input for account, password, phone, real name and ID card fields. Each check returns
 * null when the value passes, or a localized hint string when it fails; the hint is looked up by
 * resource name through the SDK's shared context. verifyAccount runs its checks in order and
 * returns at the first rule that fails.
 */
package com.example.universalsdk.Utils;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Resource.MResource;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifyStringUtils {
    /**
     * 验证帐号
     * @param str-->需要判断的字符串
     * @return String-->返回的字符串为空就是符合规范 不为空就是不符合规范的提示
     */
    public static String verifyAccount(String str){
        // Accepts 6 to 20 ASCII letters or digits, so abc12 (5 characters) or any string
        // containing an underscore fails here.
        Pattern pattern = Pattern.compile("^[0-9A-Za-z]{"+6+","+20+"}$");
        Matcher matcher = pattern.matcher(str);
        if(!matcher.matches()){
            return CommonStatus.getInstance().getSdkResources().getUniversalContext().getResources().getString(MResource.getIdByName (CommonStatus.getInstance().getSdkResources().getUniversalContext(), "string", "notice_rightDigitAccount"));
        } else {
            // A string that passes is then rejected if it is made only of digits, e.g. 12345678,
            // and next if made only of letters, e.g. abcdefgh. abc12345 returns null.
            Pattern pattern1 = Pattern.compile("^[0-9]{"+6+","+20+"}$");
            Matcher matcher1 = pattern1.matcher(str);
            if(matcher1.matches()){
                return CommonStatus.getInstance().getSdkResources().getUniversalContext().getResources().getString(MResource.getIdByName (CommonStatus.getInstance().getSdkResources().getUniversalContext(), "string", "notice_accountAllDigit"));
            } else {
                Pattern pattern2 = Pattern.compile("^[a-zA-Z]{"+6+","+20+"}$");
                Matcher matcher2 = pattern2.matcher(str);
                if(matcher2.matches()){
                    return CommonStatus.getInstance().getSdkResources().getUniversalContext().getResources().getString(MResource.getIdByName (CommonStatus.getInstance().getSdkResources().getUniversalContext(), "string", "notice_accountAllAlpha"));
                }
            }
        }
        return null;
    }
    /**
     * 验证密码
     * @param str-->需要判断的字符串
     * @return 为空就是符合规范
     */
    public static String verifyPass(String str){
        // Same 6-to-20 letters-or-digits rule as for accounts, but all-digit or all-letter
        // passwords are accepted.
        Pattern pattern = Pattern.compile("^[0-9A-Za-z]{"+6+","+20+"}$");
        Matcher matcher = pattern.matcher(str);
        if(!matcher.matches()){
            return CommonStatus.getInstance().getSdkResources().getUniversalContext().getResources().getString(MResource.getIdByName (CommonStatus.getInstance().getSdkResources().getUniversalContext(), "string", "notice_rightDigitPass"));
        }
        return null;
    }
    /**
     * 验证手机号码
     * @param str-->需要判断的字符串
     * @return 为空就是符合规范
     */
    public static String verifyPhone(String str){
        // Requires exactly 11 digits and nothing else, so 12345678901 passes while a leading + or
        // any spaces fail.
        Pattern pattern = Pattern.compile("^[0-9]{"+11+"}$");
        Matcher matcher = pattern.matcher(str);
        if(!matcher.matches()){
            return CommonStatus.getInstance().getSdkResources().getUniversalContext().getResources().getString(MResource.getIdByName (CommonStatus.getInstance().getSdkResources().getUniversalContext(), "string", "notice_rightPhone"));
        }
        return null;
    }
    /**
     * 验证姓名
     * @param str-->需要判断的字符串
     * @return 为空就是符合规范
     */
    public static String verifyHans(String str){
        // matches() has to span the whole input even without a trailing $. So 2 to 20 characters
        // in U+4E00 to U+9FA5 pass, while Latin letters, digits or spaces fail.
        Pattern pattern = Pattern.compile("^[\\u4e00-\\u9fa5]{"+2+","+20+"}");
        Matcher matcher = pattern.matcher(str);
        if(!matcher.matches()){
            return CommonStatus.getInstance().getSdkResources().getUniversalContext().getResources().getString(MResource.getIdByName (CommonStatus.getInstance().getSdkResources().getUniversalContext(), "string", "notice_realName"));
        }
        return null;
    }
    /**
     * 验证身份证号码
     * @param str-->需要判断的字符串
     * @return 为空就是符合规范
     */
    public static String verifyIdCard(String str){
        // A null value gets the same hint as a value of the wrong length.
        if(str==null){
            return CommonStatus.getInstance().getSdkResources().getUniversalContext().getResources().getString(MResource.getIdByName (CommonStatus.getInstance().getSdkResources().getUniversalContext(), "string", "notice_idcard"));
        }
        // Only the length is checked: any 15- or 18-character string passes, whatever its
        // characters.
        if(str.length()==18||str.length()==15){
            return null;
        } else {
            return CommonStatus.getInstance().getSdkResources().getUniversalContext().getResources().getString(MResource.getIdByName (CommonStatus.getInstance().getSdkResources().getUniversalContext(), "string", "notice_idcard"));
        }
    }
}
