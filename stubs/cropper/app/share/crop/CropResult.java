// Stands in for the image cropper library's crop result: the cropped image's Uri, or the error.
package app.share.crop;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** Parcelled as CropImageView.CropResult, the one kind the cropper returns. */
public abstract class CropResult implements Parcelable {
    /** A file Uri of the cropped JPEG; null on error. */
    public final Uri uri;
    public final Exception error;

    public CropResult(Uri uri, Exception error) {
        this.uri = uri;
        this.error = error;
    }

    protected CropResult(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        error = (Exception) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeSerializable(error);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
