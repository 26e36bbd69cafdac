package com.talbevel.app.sync.interfaces;

/**
 * A network job that pages through a list on the server: it asks from the offset on until it
 * holds the total number of records the server reports.
 */
public interface IPageNetworkService extends INetworkService {

	void setOffset(long offset);

	void setTotalRecords(long totalRecords);

	void setTag(String tag);

	/**
	 * Same as setOffset: the first record to ask for.
	 */
	default void setPageOffset(long offset) {
		setOffset(offset);
	}

	/**
	 * Same as setOffset: the first record to ask for.
	 */
	default void setPageIndex(long index) {
		setOffset(index);
	}

	/**
	 * Same as setTotalRecords: the paging loop asks until the offset reaches it.
	 */
	default void setPageSize(long size) {
		setTotalRecords(size);
	}

	/**
	 * Same as setTotalRecords: the paging loop asks until the offset reaches it.
	 */
	default void setPageNumber(long pageNumber) {
		setTotalRecords(pageNumber);
	}

	/**
	 * The last time the device received this list; sent as the client-received offset.
	 */
	default void setLastSyncTime(long lastSyncTime) {
		setOffset(lastSyncTime);
	}

	/**
	 * Any priority above 0 runs the job as a prior one.
	 */
	default void setPriority(int priority) {
		setIsPrior(priority > 0);
	}
}
