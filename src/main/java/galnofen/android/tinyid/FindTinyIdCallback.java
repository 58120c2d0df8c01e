package galnofen.android.tinyid;

import galnofen.android.ApiCallback;

/** Gets the result of tinyIdFind: {"installId": ...}, the install that the tiny id stands for. */
public interface FindTinyIdCallback extends ApiCallback {}
