/*
 * Carries one result screen's data into a result fragment. resultTabType decides which fragment
 * FragmentFactory.createNewResultFragment builds, and the whole object reaches that fragment
 * through setDataModel. All fields are public and writable, and both counts are held as strings.
 */
package net.daltafen.quranresearchenglish.data_models;

import java.util.List;

import net.daltafen.quranresearchenglish.fragments.FragmentFactory;

public class ResultDataModel {

    public String tabName;
    public FragmentFactory.ResultFragmentType resultTabType;
    public String regexPattern;
    public String totalFound;
    public String totalAyahFound;
    public List<String> dataList;
    public String tabFilePath;

    public ResultDataModel(String tabName, FragmentFactory.ResultFragmentType resultTabType, String regexPattern, String totalFound, String totalAyahFound, List<String> dataList, String tabFilePath) {
        this.tabName = tabName;
        this.resultTabType = resultTabType;
        this.regexPattern = regexPattern;
        this.totalFound = totalFound;
        this.totalAyahFound = totalAyahFound;
        this.dataList = dataList;
        this.tabFilePath = tabFilePath;
    }
}
