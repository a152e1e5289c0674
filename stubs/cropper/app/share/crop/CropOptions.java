// Stands in for the image cropper library's crop options: the one option the callers set, guidelines.
package app.share.crop;

import android.os.Parcel;
import android.os.Parcelable;

import brinoria.home.services.lib.crop_image.CropImageView;

public class CropOptions implements Parcelable {
    /** ON draws the rule-of-thirds lines inside the crop frame. */
    public CropImageView.Guidelines guidelines;

    public CropOptions() {
    }

    protected CropOptions(Parcel in) {
        String name = in.readString();
        guidelines = name == null ? null : CropImageView.Guidelines.valueOf(name);
    }

    /** Nothing to check: guidelines is the only option and each of its values is valid. */
    public void validate() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(guidelines == null ? null : guidelines.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropOptions> CREATOR = new Creator<CropOptions>() {
        @Override
        public CropOptions createFromParcel(Parcel in) {
            return new CropOptions(in);
        }

        @Override
        public CropOptions[] newArray(int size) {
            return new CropOptions[size];
        }
    };
}
