package galnofen.android.tinyid;

import galnofen.android.ApiCallback;

/** Gets the result of tinyIdCreate: {"tinyId": ...}. */
public interface CreateTinyIdCallback extends ApiCallback {}
