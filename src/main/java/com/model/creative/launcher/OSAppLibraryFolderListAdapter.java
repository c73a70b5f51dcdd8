/*
 * Feeds a RecyclerView with one row per FolderInfo in the given list, each row holding an
 * OSAppLibraryOuterFolder tile and the folder's title. The constructor keeps the caller's list and
 * map by reference, so the caller's changes show through here and the adapter's map writes reach
 * the caller. The map caches each row's Folder, so a folder built on one bind is reused on later
 * binds of the same FolderInfo.
 */
package com.model.creative.launcher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public final class OSAppLibraryFolderListAdapter extends RecyclerView.Adapter {
    private ArrayList<FolderInfo> folderInfos;
    private HashMap<FolderInfo, Folder> mFolderMap;

    @Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		OSAppLibraryViewHolder pvh = (OSAppLibraryViewHolder)holder;
		FolderInfo folderInfo = folderInfos.get(position);
		System.currentTimeMillis();
		// setData receives the cached Folder, or null on the first bind, and returns the one the
		// tile now uses; storing it back when it differs lets rebinds after scrolling skip
		// building it again.
		Folder folder = pvh.folderOne.setData(mFolderMap.get(folderInfo),folderInfo);
		System.currentTimeMillis();
		if (folder != mFolderMap.get(folderInfo)){
			mFolderMap.put(folderInfo,folder);
		}
		// Title comes from the same list entry as position, so the list and map must not change
		// without notifying the adapter.
		pvh.folderOneTitle.setText(folderInfos.get(position).title);
	}


    public OSAppLibraryFolderListAdapter(HashMap<FolderInfo, Folder> folderMap,ArrayList<FolderInfo> folderInfoList){
        mFolderMap = folderMap;
        folderInfos = folderInfoList;
    }

    @Override
    public final int getItemCount() {
        return folderInfos.size();
    }


    @Override
	@NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(2131558479, viewGroup, false);
        OSAppLibraryViewHolder pvh = new OSAppLibraryViewHolder(v);
        return pvh;
    }

    public final class OSAppLibraryViewHolder extends RecyclerView.ViewHolder {
        TextView folderOneTitle;
        OSAppLibraryOuterFolder folderOne;
        public OSAppLibraryViewHolder(View itemView) {
            super(itemView);
            folderOne = itemView.findViewById(R.id.folde_one);
            folderOneTitle = (TextView) itemView.findViewById(R.id.folder_title);
        }
    }

}
