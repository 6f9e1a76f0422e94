/*
 * Keeps the app's beauty settings in step with the camera over the command channel.
 * sendCurrentBeautyParams reads the stored BeautyBean, encodes its five values as a JSON string
 * and sends the bytes. readBeautyData asks the camera for its current values and parses the JSON
 * reply into the bean returned by PreviewBeautyUtils.loadBean; while recording, it also broadcasts
 * them as a BeautyStatusEvent. Both methods get their result only through asynchronous IResponse
 * callbacks, and timeouts are ignored.
 */
package com.pelbero.obsbot.presenter.camera;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.pelbero.obsbot.biz.command.CommandSetConstant;
import com.pelbero.obsbot.biz.devicestatus.CameraStatusManager;
import com.pelbero.obsbot.biz.previewbeauty.PreviewBeautyUtils;
import com.pelbero.obsbot.biz.sendorder.IResponse;
import com.pelbero.obsbot.biz.sendorder.SendPackageUtils;
import com.pelbero.obsbot.entity.BeautyBean;
import com.pelbero.obsbot.events.BeautyStatusEvent;
import com.pelbero.obsbot.transferpacket.deviceentity.BasePacket;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;

public class BeautySyncPresenter {
    /**
     * 发送当前美颜的
     */
    public void sendCurrentBeautyParams() {
        BeautyBean beautyBean = PreviewBeautyUtils.loadBean();
        // Nothing is sent when no bean is stored.
        if (!CheckNotNull.isNull(beautyBean)) {
            // The same five keys are read back by readBeautyData, so the two methods agree on the
            // field names.
            JsonObject json = new JsonObject();
            json.addProperty("strength", beautyBean.getCurrrentStrength());
            json.addProperty("reddening", beautyBean.getCurrrentReddening());
            json.addProperty("whitening", beautyBean.getCurrrentWhitening());
            json.addProperty("filterIntensity", beautyBean.getFilterIntensity());
            json.addProperty("fxPackgeId", beautyBean.getFxPackgeId());
            // The byte count, not the string length, is passed as the final length argument.
            byte[] beautyBytes = json.toString().getBytes();
            SendPackageUtils.sendPacketWithResponse(new IResponse() {
                @Override
                public void callBackPacket(BasePacket basePacket) {
                    // Only a report status of 0 counts as success; any other status and a timeout
                    // are dropped without notice.
                    if (basePacket.getReportStatus() == 0) {
                        Log.e("gaga", "sendCurrentBeautyParams success");
                    }
                }

                @Override
                public void sendOutTime() {

                }
            }, CommandSetConstant.CAMERACOMMAND, 1, 129, 1, beautyBytes, (short) beautyBytes.length);
        }
    }

    /**
     * 读取相机的美颜数据
     */
    public void readBeautyData(String content) {
        if (TextUtils.isEmpty(content)) {
            // A null or empty argument falls back to the default read request.
            content = "GetCurrentBeauty";
        }
        byte[] contentBytes = content.getBytes();
        SendPackageUtils.sendPacketWithResponse(new IResponse() {
            @Override
            public void callBackPacket(BasePacket packet) {
                // Only a successful report is parsed.
                if (packet.getReportStatus() == 0) {
                    try {
                        byte[] result = packet.getLinkPayload().getPayloadData(13);
                        String src = new String(result);
                        // The payload can carry bytes after the JSON object, so the text is cut
                        // just after the last closing brace; for example, '{"strength":0.5}xx'
                        // becomes '{"strength":0.5}'.
                        String contentJson = src.substring(0, src.lastIndexOf("}") + 1);
                        JSONObject jsonObject = JSON.parseObject(contentJson);
                        // The values are written into the bean from loadBean; any exception in
                        // parsing or in these setters is caught below and only logged.
                        BeautyBean beautyBean = PreviewBeautyUtils.loadBean();
                        beautyBean.setFxPackgeId(jsonObject.getString("fxPackgeId"));
                        beautyBean.setCurrrentReddening(jsonObject.getFloat("reddening"));
                        beautyBean.setCurrrentStrength(jsonObject.getFloat("strength"));
                        beautyBean.setCurrrentWhitening(jsonObject.getFloat("whitening"));
                        beautyBean.setFilterIntensity(jsonObject.getFloat("filterIntensity"));
                        if (CameraStatusManager.getInstance().isRecording()) {//正在录像的时候
                            // Outside recording the bean is updated but no event is sent.
                            EventsUtils.sendNormalEvent(new BeautyStatusEvent(beautyBean));
                        }
                    } catch (Exception e) {
                        Log.e("gaga", "readBeautyData =" + e.toString());
                    }
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, CommandSetConstant.CAMERACOMMAND, 0, 129, 1, contentBytes);
    }


}
