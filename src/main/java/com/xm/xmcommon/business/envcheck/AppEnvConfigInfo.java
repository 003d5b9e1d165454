package com.xm.xmcommon.business.envcheck;

import java.util.List;

/**
 * One emulator probe of the server's config: its name and the classes, methods, fields and files
 * whose presence marks it.
 */
public class AppEnvConfigInfo {

    private String name;
    private List<String> classList;
    private List<String> methodList;
    private List<String> filedList;
    private List<String> fileList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getClassList() {
        return classList;
    }

    public void setClassList(List<String> classList) {
        this.classList = classList;
    }

    public List<String> getMethodList() {
        return methodList;
    }

    public void setMethodList(List<String> methodList) {
        this.methodList = methodList;
    }

    public List<String> getFiledList() {
        return filedList;
    }

    public void setFiledList(List<String> filedList) {
        this.filedList = filedList;
    }

    public List<String> getFileList() {
        return fileList;
    }

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }
}
