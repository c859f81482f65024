/*
 * A lazily created single instance that deletes directories recursively and keeps a per-school
 * cache of volunteer lists. The lists are written as Java object streams into
 * Constant.VOLUNTEERS_DIR, with the school name as file name.
 */
package utils;

import common.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import secondFragment.bean.VolunteerListBean;

/**
 * 本地文件
 */
public class FileUtils {

    private static FileUtils instance;

    public static FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    //    删除文件夹及其中的文件
    public void deleteDir(File dir) {
        // listFiles gives null for a plain file, which ends the recursion. Children go first
        // because a directory must be empty to be deleted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDir(file);
            }
        }
        dir.delete();
    }

    //    缓存一所学校的志愿者，文件名是学校名
    public void saveVolunteers(VolunteerListBean volunteerListBean, String college) throws IOException {
        File dir = new File(Constant.VOLUNTEERS_DIR);
        // Creates the folder when it is absent. Saving under an existing school name overwrites
        // that file.
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, college)))) {
            out.writeObject(volunteerListBean);
        }
    }

    //    缓存的志愿者，没有缓存时为 null
    public VolunteerListBean getVolunteers(String college) throws ClassNotFoundException, IOException {
        // A file that exists but holds an incompatible or damaged object throws instead of
        // returning null.
        File file = new File(Constant.VOLUNTEERS_DIR, college);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (VolunteerListBean) in.readObject();
        }
    }
}
