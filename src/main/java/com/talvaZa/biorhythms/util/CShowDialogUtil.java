/*
 * Builds an upgrade prompt whose positive button opens CBuyActivity.
 */
package com.talvaZa.biorhythms.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.talvaZa.biorhythms.activity.CBuyActivity;

public class CShowDialogUtil {
    /**
     *      获取升级提示对话
     * @param context   上下文对象              参数不能为null或其他非法参数
     * @param string    需要在对话框中显示的内容  同上
     * @return  如果参数合法则返回一个对象，否则返回null
     */
    public AlertDialog getDialog(final Context context, String string) {
        // The dialog is returned unshown, so callers must call show(). A null context or message
        // returns null after logging.
        AlertDialog alertDialog = null;
        if(context != null && string !=null){
            // --------------------------------------------------------------------------------
            // 提示对话框
            // --------------------------------------------------------------------------------
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("温馨提示");
            builder.setIcon(android.R.drawable.ic_menu_info_details);
            builder.setMessage(string);
            // A null listener still lets this button close the dialog, because AlertDialog buttons
            // dismiss it by default.
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    context.startActivity(new Intent(context, CBuyActivity.class));
                }
            });

            alertDialog = builder.create();
            // Taps outside the window no longer close the dialog; the back key still can.
            alertDialog.setCanceledOnTouchOutside(false);
        }else{
            Log.e("","注意：创建对话框工具传入的参数为空");
        }
        return alertDialog;
    }
}
