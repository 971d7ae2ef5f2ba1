/*
 * Fixed list of eight job-category labels, read by index.
 */
package com.talvaZa.biorhythms.pojo;

public class UserJobClassify {

    public static String[] Jobclassify = {
            "与体力相关", "与脑力相关", "与情绪相关", "与体力脑力相关", "与体力情绪相关", "与脑力情绪相关", "与体力脑力情绪相关", "与体力脑力情绪都不相关"
    };

}
