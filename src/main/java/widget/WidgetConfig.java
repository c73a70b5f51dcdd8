package widget;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved set-up of one photo-frame widget: its widget id, the chosen frame's name and the
 * cropped photos (file paths). FileCacheStore keeps it.
 */
public class WidgetConfig {
    private int id;
    private String name;
    private List<String> files = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getFiles() {
        return files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }
}
