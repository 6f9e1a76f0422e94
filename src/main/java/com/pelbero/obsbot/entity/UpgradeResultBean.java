/*
 * Holds an upgrade outcome as a header of four bytes (magic, overall result, module count and
 * reserve) plus an array of per-module entries. It is Serializable together with its nested entry
 * class. The count in updateModuleNum and the array length are set through separate setters and
 * nothing links them, so whoever fills the object keeps them in step. toString prints the header
 * and then each module entry through that entry's own toString.
 */
package com.pelbero.obsbot.entity;

import androidx.annotation.NonNull;

import com.pelbero.obsbot.utils.CheckNotNull;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 升级结果信息
 */
public class UpgradeResultBean implements Serializable {


    private static final long serialVersionUID = -8391642914550218170L;

    private byte magic;
    private byte updateResult;
    private byte updateModuleNum;
    private byte reserve;
    /**
     * May stay null until set. toString handles that case, while the getter returns the array as
     * it is.
     */
    private UpdateModuleBen[] updateModuleBenAttays;

    public byte getMagic() {
        return magic;
    }

    public byte getReserve() {
        return reserve;
    }

    public byte getUpdateModuleNum() {
        return updateModuleNum;
    }

    public byte getUpdateResult() {
        return updateResult;
    }

    public UpdateModuleBen[] getUpdateModuleBenAttays() {
        return updateModuleBenAttays;
    }

    public void setMagic(byte magic) {
        this.magic = magic;
    }

    public void setUpdateModuleBenAttays(UpdateModuleBen[] updateModuleBenAttays) {
        this.updateModuleBenAttays = updateModuleBenAttays;
    }

    public void setUpdateModuleNum(byte updateModuleNum) {
        this.updateModuleNum = updateModuleNum;
    }

    public void setUpdateResult(byte updateResult) {
        this.updateResult = updateResult;
    }

    public void setReserve(byte reserve) {
        this.reserve = reserve;
    }

    /**
     * When CheckNotNull.isNull reports the array as null, a single space is printed in its place.
     * Otherwise Arrays.toString calls each entry's toString, so two modules print as
     * [UpdateModuleBen{...}, UpdateModuleBen{...}].
     */
    @NonNull
    @Override
    public String toString() {
        return "UpgradeResultBean{" +
                "magic=" + magic +
                ", updateResult=" + updateResult +
                ", updateModuleNum=" + updateModuleNum +
                ", reserve=" + reserve +
                ", updateModuleBenAttays=" + (CheckNotNull.isNull(updateModuleBenAttays) ? " " : Arrays.toString(updateModuleBenAttays) )+
                '}';
    }


    /**
     * Holds one module's entry: its id, its result byte and two reserve fields. It must be
     * Serializable for the outer object's array to serialize.
     */
    public static class UpdateModuleBen implements Serializable {

        private static final long serialVersionUID = -6037651254608507737L;
        private byte moduleId;
        private byte result;
        /**
         * Starts as a two-byte array, but setReserve stores any array, of any length or null, by
         * reference. Arrays.toString then prints null for a null array.
         */
        private byte[] reserve = new byte[2];
        private long reserve2;

        public byte[] getReserve() {
            return reserve;
        }

        public byte getResult() {
            return result;
        }

        public byte getModuleId() {
            return moduleId;
        }

        public long getReserve2() {
            return reserve2;
        }


        public void setReserve2(long reserve2) {
            this.reserve2 = reserve2;
        }

        public void setModuleId(byte moduleId) {
            this.moduleId = moduleId;
        }

        public void setReserve(byte[] reserve) {
            this.reserve = reserve;
        }

        public void setResult(byte result) {
            this.result = result;
        }

        @Override
        public String toString() {
            return "UpdateModuleBen{" +
                    "moduleId=" + moduleId +
                    ", result=" + result +
                    ", reserve=" + Arrays.toString(reserve) +
                    ", reserve2=" + reserve2 +
                    '}';
        }
    }

}
