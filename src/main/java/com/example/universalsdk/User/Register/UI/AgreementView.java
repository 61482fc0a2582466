/*
 * Builds the agreement row of a registration form: a tick box whose state lives in the public
 * isAgree flag, a line of text with two tappable ranges that open agreement pages in the host
 * activity, and a button that returns to login. onCreateView first seeds isAgree from the init
 * configuration, then styles the text, the back button and the tick box in that order. The tick
 * box listener flips isAgree and redraws the box. Other fragments read isAgree directly, as
 * SmsRegisterFragment does before it starts a registration, so this flag is the state this class
 * shares with its parents.
 */
package com.example.universalsdk.User.Register.UI;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.UniversalActivity;

public class AgreementView extends Fragment {

    /**
     * Boxed Boolean that parent fragments read and unbox. It starts false; onCreateView can only
     * set it to true, so only a tap on the box can turn it off again.
     */
    public Boolean isAgree = false;


    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(MResource.getIdByName(getContext(),"layout","fragment_agreement_view"),container,false);

        // Pre-ticks the box only when the configured status is exactly the string "1"; null or any
        // other value keeps the current isAgree, which is false on a fresh fragment.
        String statusStr = CommonStatus.getInstance().getSdkResources().getInitMapper().getRegister_pact_status();
        if (statusStr != null && statusStr.equals("1")){
            isAgree = true;
        }
        setTextStyle(rootView);

        setBackLoginButtonStyle(rootView);

        // Runs after isAgree is seeded, so the first drawable shown matches the configured
        // default.
        setCheckButton(rootView);
        return rootView;
    }

    /**
     * Picks the drawable from isAgree alone, so it has to be called again after every change to
     * the flag to keep the box and the flag in step.
     */
    private void setCheckLayout(ImageView img) {
        if (!isAgree){
            img.setBackground(getResources().getDrawable(MResource.getIdByName(getContext(),"drawable","unchecked")));
        }else {
            img.setBackground(getResources().getDrawable(MResource.getIdByName(getContext(),"drawable","check")));
        }
    }

    private void setCheckButton(View view) {
        final ImageView imageView =  view.findViewById(MResource.getIdByName(getContext(),"id","agreement_check"));
        // Square side of 3.5% of the SDK width, truncated to whole pixels: a width of 1000 gives
        // 35 for both height and width.
        imageView.getLayoutParams().height = Double.valueOf(0.035*CommonStatus.getInstance().getSdkResources().getUniversalWidth()).intValue();
        imageView.getLayoutParams().width = Double.valueOf(0.035*CommonStatus.getInstance().getSdkResources().getUniversalWidth()).intValue();
        setCheckLayout(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and redraws; nothing else is notified, so readers see the new
                // value only when they next read isAgree.
                if (isAgree){
                    isAgree = false;
                }else {
                    isAgree = true;
                }
                setCheckLayout(imageView);
            }
        });


    }

    /**
     * Makes two ranges of the agreement string tappable and coloured; the movement method set at
     * the end is what lets the TextView pass taps to ClickableSpan.onClick.
     */
    private void setTextStyle(View view){
        TextView textView =  view.findViewById(MResource.getIdByName(getContext(),"id","agreement_agree"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,CommonStatus.getInstance().getSdkResources().getTextSize(11));

        //点击我已阅读并同意
        //利用富文本设置颜色
        SpannableString textSpanned = new SpannableString(getResources().getText(MResource.getIdByName(getContext(),"string","agreeAgreement")));
        //设置点击事件
        textSpanned.setSpan(new ClickableSpan() {
            // Turns off the underline a ClickableSpan draws by default, leaving the
            // ForegroundColorSpan added below as the only mark of the link.
            @Override public void updateDrawState(TextPaint ds) {
                //是否显示下划线
                ds.setUnderlineText(false);
            }

            // Casts the host to UniversalActivity, so this view only works inside that activity;
            // this span passes 2 with its title and the second span passes 1.
            @Override
            public void onClick(View widget) {
                //显示用户协议界面
                ((UniversalActivity)AgreementView.this.getActivity()).toAgreementView(2,"用户协议");
            }
        }, 2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置点击事件
        textSpanned.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                //显示隐私协议ui
                ((UniversalActivity)AgreementView.this.getActivity()).toAgreementView(1,"隐私协议");
            }
        }, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置前景色
        textSpanned.setSpan(new ForegroundColorSpan(getResources().getColor(MResource.getIdByName(getContext(),"color","universalColor"))), 2, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colour and click spans share fixed offsets, characters 2 to 7 and 9 to 14 with the end
        // exclusive, so the string resource must be at least 15 characters long or setSpan throws
        // IndexOutOfBoundsException, and rewording that string means moving all four ranges.
        textSpanned.setSpan(new ForegroundColorSpan(getResources().getColor(MResource.getIdByName(getContext(),"color","universalColor"))), 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(textSpanned);
        // Without LinkMovementMethod the spans are still drawn, but taps on them are ignored.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The click hands control back to the host UniversalActivity, which moves from the register
     * screen to login.
     */
    public void setBackLoginButtonStyle(View view){
        Button button =  view.findViewById(MResource.getIdByName(getContext(),"id","agreement_backLoginButton"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP,CommonStatus.getInstance().getSdkResources().getTextSize(11));
        view.findViewById(MResource.getIdByName(getContext(),"id","agreement_backLoginButton")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UniversalActivity)getActivity()).registerViewToLoginView();
            }
        });
    }


}
