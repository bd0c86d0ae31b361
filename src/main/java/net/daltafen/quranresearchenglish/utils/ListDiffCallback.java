/*
 * DiffUtil callback for lists of strings shaped "key#content#...": items match on the text before
 * the first '#', and contents match on the text after it, up to the next '#'.
 */
package net.daltafen.quranresearchenglish.utils;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class ListDiffCallback extends DiffUtil.Callback {
    private final List<String> mOldEmployeeList;
    private final List<String> mNewEmployeeList;

    public ListDiffCallback(List<String> oldEmployeeList, List<String> newEmployeeList) {
        this.mOldEmployeeList = oldEmployeeList;
        this.mNewEmployeeList = newEmployeeList;
    }

    @Override
    public int getOldListSize() {
        return mOldEmployeeList.size();
    }

    @Override
    public int getNewListSize() {
        return mNewEmployeeList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return mOldEmployeeList.get(oldItemPosition).split("#")[0]
                .equals(mNewEmployeeList.get(newItemPosition).split("#")[0]);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final String oldEmployee = mOldEmployeeList.get(oldItemPosition);
        final String newEmployee = mNewEmployeeList.get(newItemPosition);

        // Each item needs at least one '#', otherwise index 1 throws
        // ArrayIndexOutOfBoundsException; "a#1" and "a#2" are the same item with changed contents.
        return oldEmployee.split("#")[1].equals(newEmployee.split("#")[1]);
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        //you can return particular field for changed item.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
