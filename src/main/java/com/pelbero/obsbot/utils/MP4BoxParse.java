/*
 * Reads app-specific metadata boxes from an MP4 file with the IsoFile parser and turns them into
 * app beans. Both methods open the file in try-with-resources and take the file's UnknownBox
 * entries. Each acts only on the first entry whose four-character type is "beau" or "clip". The
 * beauty box holds JSON text, while the clip box holds a packed binary record of floats and a
 * count byte. Each method returns null when no matching box is found.
 */
package com.pelbero.obsbot.utils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.UnknownBox;
import com.pelbero.obsbot.entity.BeautyBean;
import com.pelbero.obsbot.entity.ClipBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MP4BoxParse {

    /**
     * 写入到mp4中的美颜数据封装类型为Unknown Type
     */
    public static BeautyBean parseBeautyData(@NonNull String filePath){
        // Stays null unless a "beau" box is found. Any exception is printed, and whatever value
        // was reached is returned.
        BeautyBean beautyBean=null;
        try (IsoFile myIsoFile = new IsoFile(filePath)) {
            List<UnknownBox> list = myIsoFile.getBoxes(UnknownBox.class);
            if (CheckNotNull.isNull(list)){
                return  null;
            }
            for (UnknownBox unknownBox : list) {
                if ("beau".equals(unknownBox.getType())){
                    // The bytes are decoded with the platform default charset.
                    byte[] boxData = unknownBox.getData().array();
                    String dataStr = new String(boxData);
                    // 截掉最后一个 } 之后的多余内容
                    dataStr=dataStr.substring(0,dataStr.lastIndexOf("}")+1);
                    // When the text contains no }, lastIndexOf gives -1, so the string becomes
                    // empty before it is parsed.
                    JSONObject json = JSON.parseObject(dataStr);
                    beautyBean=new BeautyBean();
                    // JSON keys are read as these exact literals, so a box written with other key
                    // names leaves those fields unset.
                    beautyBean.setFxPackgeId(json.getString("fxPackgeId"));
                    beautyBean.setCurrrentReddening(json.getFloat("reddening"));
                    beautyBean.setCurrrentStrength(json.getFloat("strength"));
                    beautyBean.setCurrrentWhitening(json.getFloat("whitening"));
                    beautyBean.setFilterIntensity(json.getFloat("filterIntensity"));
                        // Only the first "beau" box is used.
                        break;
                }
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
        return beautyBean;
    }
    /**
     * 这个AI挑选的视频片段信息
     * 也是封装成了Unknown box,但属性不一样。
     */
    public static ClipBean parseAiClip(@NonNull String filePath) {
        // Stays null when there is no "clip" box, when its payload is under 5 bytes, or when an
        // IOException is caught.
        ClipBean clipBean = null;
        try (IsoFile myIsoFile = new IsoFile(filePath)) {
            List<UnknownBox> list = myIsoFile.getBoxes(UnknownBox.class);
            if (CheckNotNull.isNull(list)) {
                return null;
            }
            for (UnknownBox unknownBox : list) {
                if ("clip".equals(unknownBox.getType())) {

                    byte[] boxData = unknownBox.getData().array();
                    // Payload layout: a 4-byte float total, one count byte, then three 4-byte
                    // floats per clip (start, stop, score). This buffer is reused for every float.
                    byte[] floatByte = new byte[4];
                    int step = floatByte.length;
                    // At least 5 bytes are needed, 4 for the total and 1 for the count. Shorter
                    // data leaves clipBean null.
                    if (boxData == null || boxData.length < step + 1) {
                        break;
                    }

                    clipBean = new ClipBean();

                    System.arraycopy(boxData,0,floatByte,0,step);
                    float totalSecond = ByteUtil.byte2float(floatByte, 0);
                    clipBean.setTotalSecond(totalSecond);

                    // The clip count is the single byte at offset 4.
                    clipBean.setNumClips(boxData[step]);

                    int start = step + 1;
                    List<ClipBean.InterClip> interClipList = new ArrayList<>();
                        for (int i = 0; i < clipBean.getNumClips(); i++) {
                            // Each clip needs 12 more bytes. With a count of 2, a 29-byte payload
                            // reads clips at offsets 5 and 17. A 25-byte payload stops after the
                            // first clip, so the list can be shorter than the count.
                            if (start + 3 * step > boxData.length) {
                                break;
                            }
                            ClipBean.InterClip interClip = new ClipBean.InterClip();

                            System.arraycopy(boxData, start, floatByte, 0, step);
                            float startSecond = ByteUtil.byte2float(floatByte, 0);
                            start += step;

                            System.arraycopy(boxData, start, floatByte, 0, step);
                            float stopSecond = ByteUtil.byte2float(floatByte, 0);
                            start += step;

                            System.arraycopy(boxData, start, floatByte, 0, step);
                            float score = ByteUtil.byte2float(floatByte, 0);
                            start += step;

                            interClip.setStartSecond(startSecond);
                            interClip.setStopSecond(stopSecond);
                            interClip.setScore(score);
                            interClipList.add(interClip);
                        }
                        // Set even when no clip was read, giving an empty list.
                        clipBean.setInterClips(interClipList);

                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return clipBean;
    }



}
