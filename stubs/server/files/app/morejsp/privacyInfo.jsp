<!-- Stand-in for the app's web service (not available): a placeholder page. -->
<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>服务协议</title></head>
<body><h1>服务协议</h1><p>服务协议的内容。</p></body></html>
