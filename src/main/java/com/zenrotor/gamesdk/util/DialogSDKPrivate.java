/*
 * Shows a non-cancelable privacy consent dialog whose text holds three tappable agreement titles,
 * each opening HuoPrivateWebView with a url and title extra. showDialog closes any earlier showing
 * dialog, builds a fresh one through init and shows it, on the UI thread when given a live
 * Activity. The dialog and its root view sit in static fields, so one dialog is tracked per
 * process and a new call replaces the old one. Tapping agree or cancel dismisses the dialog first,
 * then calls onPrivateSuccess or onPrivateFail on the listener.
 */
package com.zenrotor.gamesdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrotor.gamesdk.view.HuoPrivateWebView;

public class DialogSDKPrivate {

    /**
     * Shared by init, showDialog and dismissDialog; set back to null only when a showing dialog is
     * dismissed.
     */
    private static Dialog privacyDialog;
    private static TextView huo_sdk_private_tv_back;
    private static RelativeLayout privary_dialog_xml;
    private static LinearLayout privary_dialog_text;
    private static TextView bb_MarqueTextView;
    private static TextView tv_privary_title_name;
    private static View view;

    /**
     * Builds the dialog from resources looked up by name through MResource, wires the two buttons
     * and turns the agreement titles into links; it does not show the dialog, and it overwrites
     * the static dialog and view fields without dismissing what they held.
     */
    private static void init(final Context context, final OnPrivateListener listener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        privacyDialog = new Dialog(context, MResource.getIdByName(context, "R.style.huo_sdk_customDialog"));

        view = inflater.inflate(MResource.getIdByName(context, "R.layout.huo_sdk_view_show_privacy"), null);
        privacyDialog.addContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Back press and outside taps cannot close the dialog, so the user must pick agree or
        // cancel to leave it.
        privacyDialog.setCancelable(false);
        privacyDialog.setCanceledOnTouchOutside(false);
        TextView tvContent = view.findViewById(MResource.getIdByName(context, "R.id.tv_diaglog_1"));
        TextView tvCancel = view.findViewById(MResource.getIdByName(context, "R.id.tv_diaglog_cancel"));
        TextView tvAgree = view.findViewById(MResource.getIdByName(context, "R.id.tv_diaglog_agree"));

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("zenrotorInit", "tvCancel");
                // Dismissing before the callback means a listener that ends the process or opens a
                // new dialog finds this one already closed.
                dismissDialog();
                listener.onPrivateFail();
            }
        });
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("zenrotorInit", "tvAgree");
                dismissDialog();
                listener.onPrivateSuccess();
            }
        });

        String content = "    在您使用我们（示例）服务器前，请您务必审慎阅读、充分理解《示例游戏许可及服务协议》、《示例游戏隐私保护指引》和《第三方SDK共享清单的各条款》，同时，您应特别注意前述协议中免除或者限制我们责任的条款、对您权利进行限制的条款。约定争议解决方式和司法管辖的条款。如您已阅读并同意《示例游戏许可及服务协议》、《示例游戏隐私保护指引》和《第三方SDK共享清单的各条款》，请点击“同意”开始使用我们的服务。\n" +
                "    为确保您的游戏 体验，我们将在您使用我们服务的过程中，同时申请设备，通话，存储等权限，届时您可选择同意或者不同意开启相关权限，若是不同意则会影响部分功能。";
        tvContent.setText(content);
        //设置协议名称为可点击的链接
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(content);
        // Each length counts a title plus its closing 》: 示例游戏许可及服务协议 is 11 characters, so 12. The
        // three values repeat because the three titles appear twice in the text, in the same
        // order.
        int[] spanLengths = {12, 11, 15, 12, 11, 15};
        int start = 0;

        for (int index = 0; index < spanLengths.length; index++) {
            // 依次定位下一个《的位置
            start = content.indexOf("《", start) + 1;
            // index % 3 picks the target page: 0 and 3 open the service agreement, 1 and 4 the
            // privacy guide, 2 and 5 the third-party SDK list.
            if (index % 3 == 0) {
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(context, HuoPrivateWebView.class);
                        intent.putExtra("url", "https://api.sdk.example/cfloat/test/user1");
                        intent.putExtra("title", "示例游戏许可及服务协议");
                        context.startActivity(intent);


                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Keeps the default link colour from the span style but drops the
                        // underline.
                        ds.setUnderlineText(false);
                    }
                }, start - 1, start + spanLengths[index], 0);
            } else if (index % 3 == 1) {
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(context, HuoPrivateWebView.class);
                        intent.putExtra("url", "https://api.sdk.example/cfloat/test/user3");
                        intent.putExtra("title", "示例游戏隐私保护指引");
                        context.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                }, start - 1, start + spanLengths[index], 0);
            } else {
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(context, HuoPrivateWebView.class);
                        intent.putExtra("url", "https://api.sdk.example/cfloat/test/user2");
                        intent.putExtra("title", "第三方SDK共享清单的各条款");
                        context.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                }, start - 1, start + spanLengths[index], 0);


            }

        }
        //设置复合格式文本，并且使之生效
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod is what lets taps on a ClickableSpan reach its onClick; the spannable
        // replaces the plain text set earlier.
        tvContent.setText(spannable, TextView.BufferType.SPANNABLE);
        privacyDialog.setContentView(view);
    }

    /**
     * 显示隐私弹窗
     */
    public static void showDialog(final Context context, final OnPrivateListener listener) {
        // Without both arguments nothing is shown and neither listener method is ever called.
        if (context == null || listener == null) {
            Log.w("zenrotorInit", "DialogSDKPrivate.showDialog: null context or listener");
            return;
        }
        Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Closing any earlier showing dialog first keeps a second call from leaving an
                    // untracked dialog on screen once the static fields are replaced.
                    dismissDialog();
                    init(context, listener);
                    if (privacyDialog != null && !privacyDialog.isShowing()) {
                        Log.i("zenrotorInit", "DialogSDKPrivate showing");
                        privacyDialog.show();
                    }
                } catch (Exception e) {
                    // A failure while building or showing is only logged, so the listener gets no
                    // answer in that case.
                    Log.e("zenrotorInit", "DialogSDKPrivate.showDialog failed", e);
                    e.printStackTrace();
                }
            }
        };
        // Dialog work belongs on the UI thread; for a finishing Activity or a non-Activity Context
        // the work runs directly on the calling thread instead.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).runOnUiThread(showRunnable);
        } else {
            showRunnable.run();
        }
    }

    public static void dismissDialog() {
        try {
            if (privacyDialog != null && privacyDialog.isShowing()) {
                Log.i("zenrotorInit", "dismissDialog111");
                privacyDialog.dismiss();
                // The references are cleared only when the dialog was showing. A built but unshown
                // dialog and its view stay referenced.
                privacyDialog = null;
                view = null;
            }
            Log.i("zenrotorInit", "dismissDialog222");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnPrivateListener {
        void onPrivateSuccess();
        void onPrivateFail();
    }

}
