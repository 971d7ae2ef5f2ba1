/*
 * Hands one startup record to CSendStartUpInfoService by starting the service with an Intent whose
 * Bundle carries the serialized bean. start is the only public trigger, and it does nothing beyond
 * starting the service.
 */
package com.belvivio.util.startUpInfo.sendInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvivio.util.startUpInfo.javaBeen.CStartUpInfo;
import com.belvivio.util.startUpInfo.sendService.CSendStartUpInfoService;

public class CStartUpInfoSend {
    private CStartUpInfo m_starUptInfo;
    private Context m_context;

    public CStartUpInfoSend(Context context, CStartUpInfo startUpInfo) {
        m_context = context;
        m_starUptInfo = startUpInfo;
    }

    public void start() {
        //通过startService发送启动信息
        sendStartUpInfoByService(m_starUptInfo);
    }

    /*
     * 通过startService 发送启动信息
     */
    private void sendStartUpInfoByService(CStartUpInfo startUpInfo) {

        // A null context only prints a stack trace; nothing is sent and no exception reaches the
        // caller.
        if(m_context == null)
        {
            try {
                throw new Exception("发送启动时，构造函数的上下文context为空");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
            Intent intentSendByService = new Intent(m_context, CSendStartUpInfoService.class);
            Bundle bundle = new Bundle();
            // The service must read the bean back under the key startInfo.
            bundle.putSerializable("startInfo", startUpInfo);
            intentSendByService.putExtras(bundle);
            m_context.startService(intentSendByService);
        }
    }

}
