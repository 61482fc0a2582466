/*
 * Shows one agreement full screen: the title comes from the arguments, and the body is HTML
 * fetched from the server for the given type. loadData requests the protocol on the shared
 * executor and moves back through mHandler. loadHtmlText then waits for the content view's layout
 * and parses the HTML on a new thread, downloading and scaling any images. The parsed text returns
 * to mHandler for display. The back button hands control to UniversalActivity.agreementViewBack.
 */
package com.example.universalsdk.User.Register.UI;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.UniversalActivity;
import com.example.universalsdk.User.Register.Mapper.ProtocolMapper;
import com.example.universalsdk.User.Register.Model.Impl.RegisterModelImpl;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class AgreementFullView extends Fragment {

    private String title;
    private TextView contentTextView;
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays 0 and title stays null.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            title = getArguments().getString("title");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(MResource.getIdByName(getContext(), "layout", "fragment_agreement_full_view"), container, false);
        // The fragment fills the SDK's universal width and height.
        view.getLayoutParams().width = CommonStatus.getInstance().getSdkResources().getUniversalWidth();
        view.getLayoutParams().height = CommonStatus.getInstance().getSdkResources().getUniversalHeight();
        TextView textView = view.findViewById(MResource.getIdByName(getContext(), "id", "agreement_detail_title"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(19));
        textView.setText(title);
        contentTextView = view.findViewById(MResource.getIdByName(getContext(), "id", "agreementFull_content"));
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(13));
        Button button = view.findViewById(MResource.getIdByName(getContext(), "id", "agreementFull_backButton"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UniversalActivity) getActivity()).agreementViewBack();
            }
        });
        // Called after contentTextView is assigned, because the loaded text is later set on it.
        loadData();
        return view;

    }


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. Both
     * handleMessage and the runnable posted in loadData run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reads the parsed text under the "data" key set in loadHtmlText. The target TextView
            // travels in msg.obj.
            Bundle data = msg.getData();
            CharSequence val = (CharSequence) data.get("data");
            TextView textView = (TextView) msg.obj;
            textView.setText(val);
        }
    };


    public void loadHtmlText(final TextView textView, final String html) {
        // Posting delays the work until the view is laid out, so getMeasuredWidth returns the real
        // width used to scale images.
        textView.post(new Runnable() {
            @Override
            public void run() {
                final int screenWidth = textView.getMeasuredWidth();
                final Message msg = Message.obtain();
                msg.obj = textView;
                final Bundle bundle = new Bundle();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //The Html.fromHtml(...) must run in background thread,
                        //too, otherwise it will also block the UI.
                        Spanned sp = Html.fromHtml(html, new Html.ImageGetter() {
                            public Drawable getDrawable(String source) {
                                InputStream is = null;
                                Drawable d = null;
                                try {
                                    is = (InputStream) new URL(source).getContent();
                                    d = Drawable.createFromStream(is, "src");
                                    // A stream that cannot be decoded yields no drawable for that
                                    // image only.
                                    if (d == null) {
                                        return null;
                                    }
                                    // Images are drawn at 13 times their intrinsic size. For
                                    // example, 20 by 10 becomes 260 by 130.
                                    int width = d.getIntrinsicWidth() * 13;
                                    int height = d.getIntrinsicHeight() * 13;
                                    d.setBounds(0, 0, width, height);
                                    // Too-wide images are shrunk to the view width and keep their
                                    // aspect ratio. For example, 260 by 130 in a 200 pixel view
                                    // gives a ratio of 2.0, so the bounds become 200 by 100. The
                                    // height check prevents division by zero.
                                    if (width > screenWidth && height != 0) {
                                        float ff = ((float) width) / ((float) height);
                                        int newHeight = (int) (screenWidth / ff);
                                        d.setBounds(0, 0, screenWidth, newHeight);
                                    }
                                } catch (MalformedURLException e) {
                                    return null;
                                } catch (IOException e) {
                                    return null;
                                } finally {
                                    // The stream is closed on every path, including after a decode
                                    // failure.
                                    if (is != null) {
                                        try {
                                            is.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                return d;

                            }
                        }, null);
                        if (mHandler != null) {
                            // The Spanned result goes into the bundle, and handleMessage sets it
                            // on the TextView held in msg.obj.
                            bundle.putCharSequence("data", sp);
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);
                        }

                    }
                }).start();
            }
        });

    }

    private void loadData() {
        CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                RegisterModelImpl registerModel = new RegisterModelImpl();
                final ProtocolMapper protocolMapper = registerModel.getProtocolMapper(type);

                // Only a status of 1 shows content. Otherwise the body stays empty.
                if (protocolMapper.getStatus() == 1) {
                    // View.post is safe from the main thread only, while the view may still be attaching
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on mHandler's thread, from which loadHtmlText posts to the
                            // content view.
                            loadHtmlText(contentTextView, protocolMapper.getData());
                        }
                    });

                }

            }
        });
    }
}
