package com.dorratia.senxiang.observer

/** 派件提交: reports to the view's onRequestDone(Boolean). */
typealias AddOrderObserver = app.order.callback.DeliveryOrderCallback

/** 文件上传: hands (success, uploaded url) to the callback. */
typealias FileUploadObserver = app.order.callback.BaseResultCallback
