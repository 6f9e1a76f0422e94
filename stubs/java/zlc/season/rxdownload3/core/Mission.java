// Stand-in for RxDownload3 (zlc.season.rxdownload3, the app's fork): a download mission. The fork adds the
// key that getAllMission(key) filters on and the item type.
package zlc.season.rxdownload3.core;

import java.io.Serializable;

public class Mission implements Serializable {
    private String url;
    private String saveName;
    private String savePath;
    private Boolean rangeFlag;
    private String tag;
    private String key;
    private int item_type;

    public Mission(String url, String saveName, String savePath, Boolean rangeFlag, String tag, String key, int itemType) {
        this.url = url;
        this.saveName = saveName == null ? "" : saveName;
        this.savePath = savePath == null ? "" : savePath;
        this.rangeFlag = rangeFlag;
        this.tag = tag == null ? url : tag;
        this.key = key == null ? "" : key;
        this.item_type = itemType;
    }

    public Mission(String url, String saveName, String savePath, String key, int itemType) {
        this(url, saveName, savePath, null, url, key, itemType);
    }

    public Mission(String url, String saveName, int itemType) {
        this(url, saveName, "", null, url, "", itemType);
    }

    public Mission(Mission mission) {
        this(mission.url, mission.saveName, mission.savePath, mission.rangeFlag, mission.tag, mission.key, mission.item_type);
    }

    public String getUrl() {
        return url;
    }

    public String getSaveName() {
        return saveName;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public Boolean getRangeFlag() {
        return rangeFlag;
    }

    public String getTag() {
        return tag;
    }

    public String getKey() {
        return key;
    }

    public int getItem_type() {
        return item_type;
    }

    // As in the library, a mission is known by its tag.
    @Override
    public boolean equals(Object o) {
        return o instanceof Mission && tag.equals(((Mission) o).tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }
}
