<!-- Stand-in for the app's web service (not available): a placeholder page. -->
<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>联系我们</title></head>
<body><h1>联系我们</h1><p>联系我们的内容。</p></body></html>
