/*
 * Extracts the regular-file entries of a zip archive under a target directory, creating parent
 * directories on demand and copying each entry's stream in 4 KB chunks. Directory entries are
 * skipped, and so is any entry whose resolved path would leave the target. I/O failures propagate
 * as IOException, so a normal return is always true.
 */
package com.oppo.acs.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {

    private static void ensureParentDir(File file)  {
        File parentDir=file.getParentFile();
        if(!parentDir.exists()){
            parentDir.mkdirs();
        }
    }

    private static void writeStreamToFile(InputStream in, File targetFile)throws IOException{
        // FileOutputStream truncates an existing file, so an entry overwrites any file already at
        // that path.
        FileOutputStream fos=new FileOutputStream(targetFile);
        try{

            byte[] buffer=new byte[1024*4];
            int length;
            while ((length=in.read(buffer))!=-1){
                fos.write(buffer,0,length);
            }
            fos.flush();
        }finally {
            fos.close();
        }
    }

    public static boolean unzip(String zipFile, String targetPath)throws IOException{
        ZipFile zf=new ZipFile(zipFile);
        try{
            Enumeration<?extends ZipEntry> entries=zf.entries();
            while (entries.hasMoreElements()){
                ZipEntry entry=entries.nextElement();
                // Directories are not created from their own entries; ensureParentDir makes them
                // when a file inside needs them, so empty directories are not reproduced.
                if(entry.isDirectory()){
                    continue;
                }
                File targetFile=new File(targetPath,entry.getName());
                // 跳过解压后会落在目标目录之外的条目
                if(!targetFile.getCanonicalPath().startsWith(new File(targetPath).getCanonicalPath()+File.separator)){
                    continue;
                }
                ensureParentDir(targetFile);
                InputStream in=zf.getInputStream(entry);
                try{
                    writeStreamToFile(in,targetFile);
                }finally {
                    in.close();
                }
            }
        }finally {
            zf.close();
        }
        return true;
    }

}
