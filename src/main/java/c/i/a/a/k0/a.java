package c.i.a.a.k0;

import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.model.LocalMediaLoader;

import java.util.Comparator;

public final class a implements Comparator<LocalMediaFolder> {
    public static final a e = new a();
    @Override
    public final int compare(LocalMediaFolder o1, LocalMediaFolder o2) {
        // the read value is not used
        int ignored = 0;
        // Sorts folders by descending image count. If either folder's data list is null, the two
        // compare equal.
        int i = o1.getData() != null && o2.getData() != null ? Integer.compare(o2.getImageNum(), o1.getImageNum()) : 0;
        return i;
    }
}
