package wish.education.com.universityvolunteering.bean.index;

/**
 * One banner of the index page; image is a path on the server host.
 */
public class Carousels {

    /**
     * Not a full URL, so it needs the host prepended before loading.
     */
    private String image;

    public String getImage() {
        return image;
    }
}
