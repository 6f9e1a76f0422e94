/*
 * Holds one set of version strings for a device: a top-level value in bigVersion plus a hardware
 * string and a software string for each of eight named parts. Every field is filled through a
 * setter and read back through a getter. No field has a default, so any version never set stays
 * null and toString prints it as null. The class is Serializable and every field is a String, so
 * an instance can be written whole with Java serialization.
 */
package com.pelbero.obsbot.entity;

import java.io.Serializable;

public class DevicesVersionBean implements Serializable {


    /**
     * Fixed serialization id, so the JVM does not compute one from the class shape and compatible
     * field changes keep old streams readable; changing the value makes earlier serialized
     * instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = -2023619706610915590L;
    /**
     * Top-level version, kept apart from the per-part hardware and software pairs that follow.
     */
    private String bigVersion;
    /**
     * From here the fields come in pairs, a hardware string then a software string for the same
     * part, in the same order toString prints them.
     */
    private String remocaemraHardware;
    private String remocaemraSoft;
    private String remolensHardware;
    private String remolensSoft;
    private String remogimbalHardware;
    private String remogimbalSoft;
    private String remorollHardware;
    private String remorollSoft;
    private String remopitchHardware;
    private String remopitchSoft;
    private String remoyawHardware;
    private String remoyawSoft;
    private String remoaiHardware;
    private String remoaiSoft;
    private String remobattebatteryHardware;
    private String remobatterySoft;

    public String getBigVersion() {
        return bigVersion;
    }

    /**
     * The accessor name differs from the field it reads (remolensHardware), so bean tools that
     * derive property names from accessors see remoLens_Hardware; setRemoLens_Hardware is its
     * pair.
     */
    public String getRemoLens_Hardware() {
        return remolensHardware;
    }

    public String getRemoaiHardware() {
        return remoaiHardware;
    }

    public String getRemoaiSoft() {
        return remoaiSoft;
    }

    /**
     * Hardware counterpart of getRemobatterySoft; the two field names are not spelled alike, so a
     * search or rename for one will not find the other.
     */
    public String getRemobattebatteryHardware() {
        return remobattebatteryHardware;
    }

    public String getRemobatterySoft() {
        return remobatterySoft;
    }

    public String getRemocaemraHardware() {
        return remocaemraHardware;
    }

    public String getRemocaemraSoft() {
        return remocaemraSoft;
    }

    public String getRemogimbalHardware() {
        return remogimbalHardware;
    }

    public String getRemogimbalSoft() {
        return remogimbalSoft;
    }

    public String getRemolensSoft() {
        return remolensSoft;
    }

    public String getRemopitchHardware() {
        return remopitchHardware;
    }

    public String getRemopitchSoft() {
        return remopitchSoft;
    }

    public String getRemorollHardware() {
        return remorollHardware;
    }

    public String getRemorollSoft() {
        return remorollSoft;
    }

    public String getRemoyawHardware() {
        return remoyawHardware;
    }

    public String getRemoyawSoft() {
        return remoyawSoft;
    }

    public void setBigVersion(String bigVersion) {
        this.bigVersion = bigVersion;
    }

    /**
     * Writes remolensHardware and pairs with getRemoLens_Hardware, not with a getter named after
     * the field.
     */
    public void setRemoLens_Hardware(String remoLens_Hardware) {
        this.remolensHardware = remoLens_Hardware;
    }

    public void setRemoaiHardware(String remoaiHardware) {
        this.remoaiHardware = remoaiHardware;
    }

    public void setRemoaiSoft(String remoaiSoft) {
        this.remoaiSoft = remoaiSoft;
    }

    public void setRemobattebatteryHardware(String remobattebatteryHardware) {
        this.remobattebatteryHardware = remobattebatteryHardware;
    }

    public void setRemobatterySoft(String remobatterySoft) {
        this.remobatterySoft = remobatterySoft;
    }

    public void setRemocaemraHardware(String remocaemraHardware) {
        this.remocaemraHardware = remocaemraHardware;
    }

    public void setRemocaemraSoft(String remocaemraSoft) {
        this.remocaemraSoft = remocaemraSoft;
    }

    public void setRemogimbalHardware(String remogimbalHardware) {
        this.remogimbalHardware = remogimbalHardware;
    }

    public void setRemogimbalSoft(String remogimbalSoft) {
        this.remogimbalSoft = remogimbalSoft;
    }

    public void setRemolensSoft(String remolensSoft) {
        this.remolensSoft = remolensSoft;
    }

    public void setRemopitchHardware(String remopitchHardware) {
        this.remopitchHardware = remopitchHardware;
    }

    public void setRemopitchSoft(String remopitchSoft) {
        this.remopitchSoft = remopitchSoft;
    }

    public void setRemorollHardware(String remorollHardware) {
        this.remorollHardware = remorollHardware;
    }

    public void setRemorollSoft(String remorollSoft) {
        this.remorollSoft = remorollSoft;
    }

    public void setRemoyawHardware(String remoyawHardware) {
        this.remoyawHardware = remoyawHardware;
    }

    public void setRemoyawSoft(String remoyawSoft) {
        this.remoyawSoft = remoyawSoft;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, each value in single quotes, so an unset field
        // shows as 'null'.
        return "DevicesVersionBean{" +
                "bigVersion='" + bigVersion + '\'' +
                ", remocaemraHardware='" + remocaemraHardware + '\'' +
                ", remocaemraSoft='" + remocaemraSoft + '\'' +
                ", remolensHardware='" + remolensHardware + '\'' +
                ", remolensSoft='" + remolensSoft + '\'' +
                ", remogimbalHardware='" + remogimbalHardware + '\'' +
                ", remogimbalSoft='" + remogimbalSoft + '\'' +
                ", remorollHardware='" + remorollHardware + '\'' +
                ", remorollSoft='" + remorollSoft + '\'' +
                ", remopitchHardware='" + remopitchHardware + '\'' +
                ", remopitchSoft='" + remopitchSoft + '\'' +
                ", remoyawHardware='" + remoyawHardware + '\'' +
                ", remoyawSoft='" + remoyawSoft + '\'' +
                ", remoaiHardware='" + remoaiHardware + '\'' +
                ", remoaiSoft='" + remoaiSoft + '\'' +
                ", remobattebatteryHardware='" + remobattebatteryHardware + '\'' +
                ", remobatterySoft='" + remobatterySoft + '\'' +
                '}';
    }
}
