/*
 * Holds the seven strings of one ad from the server, plus an ad type that is set afterwards.
 * Writes them into a Parcel and reads them back in the same order, so an ad survives activity
 * recreation.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ad as the ad server sent it. The screens keep it across recreation, hence Parcelable.
 */
public class AdInfo implements Parcelable {

    private String adId;
    private String trackingId;
    private String campaignId;
    private String title;
    private String packageName;
    private String iconName;
    private String description;
    private String adType;

    /**
     * Arguments are stored by position. The third becomes campaignId, which the tests read as the
     * country code, such as "FR". adType stays null until setAdType is called.
     */
    public AdInfo(String userHash, String platform, String country, String name, String packageName, String icon, String description) {
        this.adId = userHash;
        this.trackingId = platform;
        this.campaignId = country;
        this.title = name;
        this.packageName = packageName;
        this.iconName = icon;
        this.description = description;
    }

    private AdInfo(Parcel in) {
        // Java evaluates the arguments left to right, so the seven reads fill the fields in the
        // order writeToParcel wrote them. adType is read last because it was written last.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        this.adType = in.readString();
    }

    public String getAdId() {
        return adId;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconName() {
        return iconName;
    }

    public String getDescription() {
        return description;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the Parcel layout. Adding or moving a field means changing the Parcel
     * constructor the same way; otherwise every later field shifts into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adId);
        dest.writeString(trackingId);
        dest.writeString(campaignId);
        dest.writeString(title);
        dest.writeString(packageName);
        dest.writeString(iconName);
        dest.writeString(description);
        dest.writeString(adType);
    }

    public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {
        @Override
        public AdInfo createFromParcel(Parcel in) {
            return new AdInfo(in);
        }

        @Override
        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }
    };

}
