// Stand-in for the Tencent OCR SDK (camera and cloud): the fields recognised on an ID card.
// The stand-in recognises none, and its callers read none.
package com.tencent.ocr.sdk.entity;

public class IdCardOcrResult {
}
