/*
 * Moves files to and from an FTP server with Apache Commons Net. Each public call opens its own
 * session through getFTPClient, switches to binary mode in passive mode in remotePath, does its
 * work and closes the session in finally, so no connection is shared between calls. uploadFile can
 * resume a partial remote file by skipping that many local bytes, reports progress through
 * FTPProgress, and can be stopped by the shared isBreakPoint flag. isExistsFile applies the same
 * name-and-size test without transferring any data.
 */
package com.pelbero.obsbot.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.jetbrains.annotations.NotNull;

public class FtpUtil {

    /**
     * A stop flag shared by every running upload and checked after each chunk; it is volatile so
     * that a change made on another thread is seen. uploadFile never clears it, so it must be set
     * back to false before the next upload, or that upload stops after its first chunk and returns
     * false.
     */
    private static volatile boolean isBreakPoint = false;

    /**
     * 描述：获取FTP连接
     *
     * @param url      ftp服务器hostname
     * @param port     ftp服务器端口
     * @param username ftp登录账号
     * @param password ftp登录密码
     * @return
     */
    public static FTPClient getFTPClient(String url, String username, String password, int port) {
        // The client is returned in every case, connected or not. A refused login disconnects here
        // and a connect exception is only printed, so callers tell success apart by checking the
        // reply code.
        FTPClient ftpClient = new FTPClient();
        try {
            ftpClient.connect(url, port);// 连接FTP服务器
            ftpClient.login(username, password);// 登陆FTP服务器
            if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
                System.out.println("未连接到FTP，用户名或密码错误。");
                ftpClient.disconnect();
            } else {
                System.out.println("FTP连接成功。");
            }
        } catch (SocketException e) {
            e.printStackTrace();
            System.out.println("FTP的IP地址可能错误，请正确配置。");
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("FTP的端口错误,请正确配置。");
        }
        return ftpClient;
    }

    //如果文件存在
    public static boolean isExistsFile(String url, String username, String password, int port,
                                       String remotePath, @NotNull String fileName,
                                       long actualFileSize) {
        // Becomes true only when a listing entry has exactly fileName and the same byte size. A
        // 1000-byte remote copy of a 1024-byte file gives false.
        boolean result = false;
        FTPClient ftpClient = null;
        // Any exception below is swallowed, and whatever result holds at that point (normally
        // false) is returned.
        try {
            ftpClient = getFTPClient(url, username, password, port);
            if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
                ftpClient.disconnect();
                return result;
            }
            ftpClient.setControlEncoding("UTF-8");
            ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
            ftpClient.enterLocalPassiveMode(); // 设置被动模式
            ftpClient.changeWorkingDirectory(remotePath);// 转移到FTP服务器目录
            ftpClient.enterLocalPassiveMode(); // 设置被动模式
            FTPFile[] fs = ftpClient.listFiles();
            if (!CheckNotNull.isNull(fs)) {
                for (FTPFile ff : fs) {
                    if (fileName.equals(ff.getName())
                            && actualFileSize == ff.getSize()) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // 出错时按当前结果返回
        } finally {
            if (!CheckNotNull.isNull(ftpClient) && ftpClient.isConnected()) {
                try {
                    ftpClient.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (!CheckNotNull.isNull(ftpClient)) {
                try {
                    ftpClient.logout();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static boolean isIsBreakPoint() {
        return isBreakPoint;
    }

    public static void setIsBreakPoint(boolean isBreakPoint) {
        FtpUtil.isBreakPoint = isBreakPoint;
    }

    /**
     * 上传文件
     *
     * @param inputStream
     */
    public static boolean uploadFile(String url, String username, String password, int port,
                                     String remotePath, @NotNull String fileName,
                                     InputStream inputStream, long actualFileSize,
                                     FTPProgress progress) {


        FTPClient ftpClient = null;
        OutputStream os = null;
        boolean success = false;
        // 连接FTP服务器
        try {
            ftpClient = getFTPClient(url, username, password, port);
            if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
                ftpClient.disconnect();
                return success;
            }
            ftpClient.setControlEncoding("UTF-8");
            ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
            ftpClient.enterLocalPassiveMode(); // 设置被动模式
            ftpClient.changeWorkingDirectory(remotePath);// 转移到FTP服务器目录
            ftpClient.enterLocalPassiveMode(); // 设置被动模式
            FTPFile[] fs = ftpClient.listFiles();

            // remoteFileSize becomes the resume offset only when a remote file of the same name is
            // smaller than actualFileSize. An equal size marks the file as already uploaded. A
            // larger remote file leaves the offset at 0, so the upload starts again from the first
            // byte.
            long remoteFileSize = 0;
            boolean isExists = false;
            if (!CheckNotNull.isNull(fs)) {
                for (FTPFile ff : fs) {
                    if (fileName.equals(ff.getName())) {
                        if (actualFileSize == ff.getSize()) {
                            isExists = true;
                            break;
                        } else if (actualFileSize > ff.getSize()) {
                            remoteFileSize = ff.getSize();
                            break;
                        }
                    }
                }
            }

            // Stays true when nothing needs sending, so an already complete remote file reports
            // success without any transfer, unless isBreakPoint is set.
            boolean completed = true;
            if (!isExists) {
                if (remoteFileSize > 0) {
                    long skipped = 0;
                    // skip may move fewer bytes than asked, so it is repeated; if the stream
                    // cannot reach the offset, the call returns false. Example: with 1000 of 3000
                    // bytes already remote, the first 1000 local bytes are skipped and a restart
                    // offset of 1000 is set before storing.
                    while (skipped < remoteFileSize) {
                        long n = inputStream.skip(remoteFileSize - skipped);
                        if (n <= 0) {
                            break;
                        }
                        skipped += n;
                    }
                    if (skipped != remoteFileSize) {
                        return success;
                    }
                    ftpClient.setRestartOffset(remoteFileSize);
                }
                os = ftpClient.storeFileStream(fileName);
                byte[] bytes = new byte[2048];
                int c;
                // Counting starts at the resume offset, so in that example progress runs from 1000
                // plus each chunk up to 3000.
                double total = remoteFileSize;
                while ((c = inputStream.read(bytes)) != -1) {
                    os.write(bytes, 0, c);
                    total += c;
                    if (!CheckNotNull.isNull(progress)) {
                        progress.updateProgreass((long) total, actualFileSize);
                    }
                    // Checked only after a 2048-byte chunk has been written and reported, so a
                    // stop takes effect at chunk boundaries.
                    if (isBreakPoint) {
                        break;
                    }
                }
                os.flush();
                os.close();
                // completePendingCommand has to follow closing the data stream so that the
                // server's final reply is read. Its result decides success.
                completed = ftpClient.completePendingCommand();
                // The name is renamed only after a full, unstopped transfer: "clip.mp4.upload"
                // becomes "clip.mp4". replace drops every occurrence of ".upload" in the name, not
                // just a trailing one.
                if (completed && !isBreakPoint && fileName.contains(".upload")) {
                    String realName = fileName.replace(".upload", "");
                    ftpClient.rename(fileName, realName);
                }
            }

            // A stop through isBreakPoint yields false, but the partial data stays on the server.
            // A later call with the same name can resume from that size.
            success =  completed && !isBreakPoint;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!CheckNotNull.isNull(ftpClient) && ftpClient.isConnected()) {
                try {
                    ftpClient.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (!CheckNotNull.isNull(os)) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The caller's inputStream is closed here on every path, including the early returns,
            // so it cannot be reused after the call.
            if (!CheckNotNull.isNull(inputStream)) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (!CheckNotNull.isNull(ftpClient)) {
                try {
                    ftpClient.logout();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return success;
    }

    public interface FTPProgress {

        /**
         * Called after each chunk with the bytes now on the server, including any resumed offset,
         * and with actualFileSize as the total.
         */
        void updateProgreass(long uploadLen, long totalLen);
    }

    /**
     * @param url        FTP服务器hostname
     * @param port       FTP服务器端口
     * @param username   FTP登录账号
     * @param password   FTP登录密码
     * @param remotePath FTP服务器上的相对路径
     * @param fileName   要下载的文件名
     * @param localPath  下载后保存到本地的路径
     */
    public static void downloadFtpFile(String url, String username, String password, int port,
                                       String remotePath, String localPath, String fileName) {
        FTPClient ftpClient = null;
        OutputStream os = null;
        // 连接FTP服务器
        try {
            ftpClient = getFTPClient(url, username, password, port);
            // The connection result is not checked before the transfer starts. Any failure is only
            // printed, and nothing is returned to the caller.
            ftpClient.setControlEncoding("UTF-8");
            ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
            ftpClient.enterLocalPassiveMode(); // 设置被动模式
            // 转移工作目录
            ftpClient.changeWorkingDirectory(remotePath);
            // 创建输出流
            File localFile = new File(localPath + File.separatorChar + fileName);
            // FileOutputStream creates or truncates localPath/fileName before retrieveFile runs,
            // so a failed transfer can leave an empty or partial file there.
            os = new FileOutputStream(localFile);
            // 下载文件
            ftpClient.retrieveFile(fileName, os);

        } catch (FileNotFoundException e) {
            System.out.println("没有找到" + remotePath + "文件");
            e.printStackTrace();
        } catch (SocketException e) {
            System.out.println("连接FTP失败.");
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("文件读取错误。");
            e.printStackTrace();
        } finally {
            if (!CheckNotNull.isNull(os)) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Logs out first and disconnects afterwards. Each step has its own try, so a failure
            // in one does not skip the other.
            if (!CheckNotNull.isNull(ftpClient)) {
                try {
                    ftpClient.logout();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (!CheckNotNull.isNull(ftpClient) && ftpClient.isConnected()) {
                try {
                    ftpClient.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }


}
