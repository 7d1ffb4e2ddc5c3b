package com.SelvoTro.basicframe.filelist.adapter.item;

/**
 * The views of one cell of a file grid: a square thumbnail (ImageViewLayout) and the name.
 */
public abstract class GridListViewItem extends FileListViewItem {
}
