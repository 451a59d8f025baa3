package data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of the add-widget guide: the step's text and its picture. Parcelable, as each page
 * fragment gets it through its arguments.
 */
public class GuideItem implements Parcelable {
    public final String description;
    public final int image;

    public GuideItem(String description, int image) {
        this.description = description;
        this.image = image;
    }

    protected GuideItem(Parcel in) {
        description = in.readString();
        image = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeInt(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GuideItem> CREATOR = new Creator<GuideItem>() {
        @Override
        public GuideItem createFromParcel(Parcel in) {
            return new GuideItem(in);
        }

        @Override
        public GuideItem[] newArray(int size) {
            return new GuideItem[size];
        }
    };
}
