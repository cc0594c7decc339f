package sodu.aonika.comaowayun.listener;

public interface CopyCallback {
    void unpackGZipResult(boolean result);
}
