<!-- Stand-in for the app's web service (not available): a placeholder page. -->
<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>公告中心</title></head>
<body><h1>公告中心</h1><p>公告中心的内容。</p></body></html>
